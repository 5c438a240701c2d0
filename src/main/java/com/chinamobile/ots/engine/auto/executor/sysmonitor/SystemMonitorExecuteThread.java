/*
 * Drives a monitor class loaded by reflection from an external APK. Construction queues
 * MonitorSetupWork, which loads the class into casesMonitorClass and casesMonitorInstance and
 * passes it a Bundle of settings. startMonitor then runs executemonitor through ExecuteMonitorWork
 * and starts MonitorStatusPoller. stopMonitor, the waitForMonitorEnd methods and clear4Monitor end
 * the run, and several of these calls skip their work while casesMonitorClass is null.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.db.util.UserBehaviorMonitor;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class SystemMonitorExecuteThread extends Thread {
	/**
	 * Both are set by loadMonitorDex and read by the work and poller classes; they stay null if
	 * loading fails.
	 */
	Object casesMonitorInstance;
	Class casesMonitorClass;
	private SystemMonitorConf conf;
	private String actionName;
	/**
	 * Set by startMonitor and passed with each KPI that MonitorStatusPoller saves.
	 */
	long startTime;
	Context context;
	String otsApkPath;
	String dexOutputDir;
	UserBehaviorMonitor userBehaviorMonitor;
	boolean recordToDB;

	private HandlerWorkingManager monitorHandler;
	private HandlerWorkingManager setupHandler;

	private Bundle setupBundle;

	public SystemMonitorExecuteThread(Context context, SystemMonitorConf conf) {
		actionName = "";
		startTime = 0;
		this.conf = null;
		this.context = null;
		recordToDB = false;
		this.context = context;
		this.conf = conf;
		recordToDB = CaseExecutorConf.getInstance().isRecordToDB();
		userBehaviorMonitor = new UserBehaviorMonitor(context, recordToDB);
		// Runs last so that context and conf are set before MonitorSetupWork reads them.
		initSetupHandler();
	}

	public SystemMonitorExecuteThread(Context context, SystemMonitorConf conf, String actionName) {
		this(context, conf);
		this.actionName = actionName;
	}

	private void initSetupHandler() {
		setupHandler = new HandlerWorkingManager(new MonitorSetupWork(this));
		setupHandler.work(-1L, false, null);
	}

	public void startMonitor() {
		// startTime must be set before the poller that stores it with each KPI is started.
		startTime = System.currentTimeMillis();
		if (recordToDB)
			userBehaviorMonitor.recordBeginningAction(actionName);
		monitorHandler = new HandlerWorkingManager(new ExecuteMonitorWork(this));
		monitorHandler.work(-1, true, null);
		checkMonitorStatus();
	}

	/**
	 * Rebuilds the Bundle on each call, so a changed conf such as a new report path reaches the
	 * monitor; the returned string is not used.
	 */
	final void invokeSetup4Monitor() {
		if (casesMonitorClass != null)
			try {
				Method setupMethod = casesMonitorClass.getDeclaredMethod("setup4monitor", new Class[] { Context.class, Bundle.class });
				setupMethod.setAccessible(true);
				setupBundle = buildMonitorBundle();
				String result = (String) setupMethod.invoke(casesMonitorInstance, new Object[] { context, setupBundle });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private Bundle buildMonitorBundle() {
		Bundle bundle = new Bundle();
		// Note the key mapping: writeReportInterval is sent as MonitorExecuteFrequency.
		bundle.putInt("MonitorRecordInterval", conf.recordInterval);
		bundle.putInt("MonitorExecuteFrequency", conf.writeReportInterval);
		bundle.putInt("MonitorDataStoreTime", conf.dataStoreTime);
		bundle.putString("MonitorReportOutputPath", conf.reportFilePath);
		bundle.putString("MonitorParamJson", conf.jsonParam);
		bundle.putBoolean("MonitorIsConsum", conf.isconsum);
		bundle.putBoolean("MonitorIsDischarge", conf.isdischarge);
		bundle.putBoolean("MonitorIsItemconsum", conf.isitemconsum);
		bundle.putBoolean("MonitorIsVillage", conf.isvillage);
		bundle.putString("OTSPackagename", context.getPackageName());
		bundle.putString("OTSCloudServerIP", SagaUrl.IP);
		bundle.putString("OTSCloudServerPort", SagaUrl.PORT);
		bundle.putString("OTSVersionName", ComponentUtil.getSelfVersionName(context));
		bundle.putString("OTSLanguageCode", conf.languageCode);
		return bundle;
	}

	/**
	 * Uses the app's class loader as parent, and returns the created instance, or the earlier
	 * field value when loading throws.
	 */
	final Object loadMonitorDex(Context context, String otsApkPath, String dexOutputDir) {
		ClassLoader parentClassLoader = context.getClassLoader();
		DexClassLoader dexClassLoader = new DexClassLoader(otsApkPath, dexOutputDir, null, parentClassLoader);
		try {
			casesMonitorClass = dexClassLoader.loadClass("com.evrerel.monitor.CasesMonitor");
			casesMonitorInstance = casesMonitorClass.getConstructor(new Class[0]).newInstance(new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return casesMonitorInstance;
	}

	public void checkMonitorStatus() {
		if (casesMonitorClass != null)
			(new Thread(new MonitorStatusPoller(this))).start();
	}

	/**
	 * Polls isMonitorFinish every 20 ms after a 50 ms delay, with no time limit.
	 */
	public void waitForMonitorEnd() {
		if (casesMonitorClass != null)
			try {
				Thread.sleep(50L);
				Method isMonitorFinishMethod = casesMonitorClass.getMethod("isMonitorFinish", new Class[0]);
				boolean finished = ((Boolean) isMonitorFinishMethod.invoke(casesMonitorInstance, new Object[0])).booleanValue();
				while (!finished) {
					Thread.sleep(20L);
					finished = ((Boolean) isMonitorFinishMethod.invoke(casesMonitorInstance, new Object[0])).booleanValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void waitForMonitorEnd(long millis) {
		if (casesMonitorClass != null)
			try {
				Thread.sleep(50L);
				Method isMonitorFinishMethod = casesMonitorClass.getMethod("isMonitorFinish", new Class[0]);
				boolean finished = ((Boolean) isMonitorFinishMethod.invoke(casesMonitorInstance, new Object[0])).booleanValue();
				long startTime = System.currentTimeMillis();
				long endTime;
				// Ends once the monitor reports finished or once more than millis has passed; with
				// 10000 it gives up after just over ten seconds.
				for (endTime = System.currentTimeMillis(); !finished && endTime - startTime <= millis; endTime = System.currentTimeMillis()) {
					Thread.sleep(20L);
					finished = ((Boolean) isMonitorFinishMethod.invoke(casesMonitorInstance, new Object[0])).booleanValue();
				}

				// Teardown runs whether or not the monitor reported finished.
				clear4Monitor();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Has no null check, so with no loaded class the resulting exception is caught and printed.
	 */
	public void stopMonitor() {
		try {
			Method stopMonitorMethod = casesMonitorClass.getDeclaredMethod("stopMonitor", new Class[0]);
			stopMonitorMethod.setAccessible(true);
			stopMonitorMethod.invoke(casesMonitorInstance, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateMonitorReportFilePathConfiguration(String reportFilePath) {
		conf.reportFilePath = reportFilePath;
		invokeSetup4Monitor();
	}

	/**
	 * Tears down the monitor, quits both handlers and nulls them so that a repeated call skips the
	 * quit, then records the report path when recording to the database.
	 */
	public void clear4Monitor() {
		try {
			Method clear4monitorMethod = casesMonitorClass.getMethod("teardown4monitor", new Class[0]);
			clear4monitorMethod.invoke(casesMonitorInstance, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (setupHandler != null) {
			setupHandler.quite();
			setupHandler = null;
		}
		if (monitorHandler != null) {
			monitorHandler.quite();
			monitorHandler = null;
		}
		if (recordToDB)
			userBehaviorMonitor.recordEndingActionIntoDB(new String[] { conf.reportFilePath });
	}
}
