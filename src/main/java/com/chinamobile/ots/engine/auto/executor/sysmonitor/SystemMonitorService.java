/*
 * Android service that runs a system monitor in the foreground using the static
 * SystemMonitorExternalSettings. onStartCommand builds a SystemMonitorConf and starts a
 * SystemMonitorExecutor. onDestroy stops the executor and uploads the single CSV report under the
 * manualtask case. The executor and conf fields tie the two callbacks together.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.library.R;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.saga.util.OTSSystemNotificationUtil;
import com.chinamobile.ots.util.common.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemMonitorService extends Service {
	private SystemMonitorExecutor executor;
	private SystemMonitorConf conf;

	public void onCreate() {
		super.onCreate();
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start command builds a new conf and executor and overwrites both fields.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {

		startForeground(R.string.service_started, OTSSystemNotificationUtil.getInstance().init(this).getNotification());
		conf = new SystemMonitorConf();
		// The JSON item list is built only when per-item consumption is on; otherwise jsonParam
		// keeps its default.
		if (SystemMonitorExternalSettings.isitemconsum)
			conf.jsonParam = buildMonitorItemsJson();
		String currentDateTime = DateFormater.format4(System.currentTimeMillis());
		String monitorReportFileName = "00000000_04001.000_00000000-" + currentDateTime + ".monitor.csv";
		// Joins the storage path and the directory constant with no separator between them.
		String monitorReportFilePath = Environment.getExternalStorageDirectory() + OTSDirManager.OTS_MONITOR_REPORT;
		monitorReportFilePath = monitorReportFilePath + File.separator + monitorReportFileName;
		conf.reportFilePath = monitorReportFilePath;
		conf.recordInterval = SystemMonitorExternalSettings.monitor_interval;
		conf.isconsum = SystemMonitorExternalSettings.isconsum;
		conf.isdischarge = SystemMonitorExternalSettings.isdischarge;
		conf.isitemconsum = SystemMonitorExternalSettings.isitemconsum;
		conf.isvillage = SystemMonitorExternalSettings.isvillage;

		executor = new SystemMonitorExecutor(getApplicationContext(), conf);
		executor.startMonitorThread();
		// 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing
		// it.
		return 2;
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Produces the same JSON shape as SlientMonitor but without escaping, reading from
	 * monitor_parkage. With an empty list the final deleteCharAt removes the opening bracket,
	 * giving ]. With a null list the exception is swallowed and [ is returned.
	 */
	private String buildMonitorItemsJson() {
		StringBuilder monitorItemsJsonBuilder = new StringBuilder();
		try {
			char lbracket = '[';
			char rbracket = ']';
			char lbrace = '{';
			char rbrace = '}';
			String quote = "\"";
			String colon = ":";
			String comma = ",";
			monitorItemsJsonBuilder.append(lbracket);
			for (Iterator iterator = SystemMonitorExternalSettings.monitor_parkage.iterator(); iterator.hasNext();) {
				SystemMonitorItem monitorItem = (SystemMonitorItem) iterator.next();
				monitorItemsJsonBuilder.append(lbrace);
				monitorItemsJsonBuilder.append(quote + "monitorConsumeName" + quote + colon + quote + monitorItem.getMonitorConsumeName() + quote
						+ comma);
				monitorItemsJsonBuilder.append(quote + "monitorConsumePackageName" + quote + colon + quote
						+ monitorItem.getMonitorConsumePackageName() + quote);
				monitorItemsJsonBuilder.append(rbrace);
				monitorItemsJsonBuilder.append(comma);
			}

			monitorItemsJsonBuilder.deleteCharAt(monitorItemsJsonBuilder.length() - 1);
			monitorItemsJsonBuilder.append(rbracket);
		} catch (Exception e) {
		}
		return monitorItemsJsonBuilder.toString();
	}

	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
		// Blocks for up to about ten seconds while the monitor stops, before the upload.
		executor.stopMonitorThread();
		String reportZipFilePath = Environment.getExternalStorageDirectory() + OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
		List reportFilesPaths = new ArrayList();
		reportFilesPaths.add(conf.reportFilePath);
		// Uploads under the service's own package name and case manualtask, with the first two
		// boolean flags true and the third false, unlike the all-true call in SlientMonitor.
		UploadReportManager.getInstance().uploadResult(getPackageName(), "manualtask", reportFilesPaths, reportZipFilePath, true, true, false);
	}
}
