/*
 * Background poller that asks the loaded monitor about once a second whether it has finished, and
 * fetches its status lines. When recording is enabled, lines tagged with $kpi are saved to the
 * database.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

final class MonitorStatusPoller implements Runnable {

	MonitorStatusPoller(SystemMonitorExecuteThread systemmonitorexecutethread) {
		thread = systemmonitorexecutethread;
	}

	public void run() {
		Object result;
		Method isMonitorFinishMethod;
		try {
			Method checkStatusMethod;
			Thread.sleep(1000);
			isMonitorFinishMethod = thread.casesMonitorClass.getMethod("isMonitorFinish", new Class[0]);
			boolean finish;
			// finish is taken from the result read at the top of the iteration, so the pass that
			// first sees true still checks status and sleeps before the loop exits.
			for (finish = false; !finish; finish = ((Boolean) result).booleanValue()) {
				result = isMonitorFinishMethod.invoke(thread.casesMonitorInstance, new Object[0]);
				checkStatusMethod = thread.casesMonitorClass.getMethod("checkStatus", new Class[0]);
				List checkResult = (List) checkStatusMethod.invoke(thread.casesMonitorInstance, new Object[0]);
				if (checkResult != null && thread.recordToDB) {
					for (Iterator iterator = checkResult.iterator(); iterator.hasNext();) {
						String kpi = (String) iterator.next();
						// Only the text before the first $kpi marker is stored, together with the
						// thread's startTime.
						if (kpi.contains("$kpi"))
							thread.userBehaviorMonitor.insertKpiToDB(kpi.split("\\$kpi")[0], thread.startTime);
					}
				}
				Thread.sleep(1000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final SystemMonitorExecuteThread thread;
}
