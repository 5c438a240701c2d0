/*
 * Runs a one-minute background system monitor for case 09002 and uploads its CSV report.
 * setMonitorConfig supplies the items that are serialised to JSON. startSlientMonitor builds a
 * SystemMonitorConf, starts a SystemMonitorExecutor and arms a Timer. Later, either the timer's
 * MonitorTimeoutTask or stopSlientMonitor (through StopMonitorThread) calls stopMonitorExecutor
 * followed by uploadMonitorResult, and these paths share the stopped flag and the timer.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.MD5Builder;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SlientMonitor {

	private Context mContext = null;
	private List monitorItems = null;
	/**
	 * Cleared after startSlientMonitor launches the executor, and set again by stopMonitorExecutor
	 * so that a later stopSlientMonitor does nothing.
	 */
	private boolean stopped = true;
	private SystemMonitorExecutor monitorExecutor;
	private Timer timer;

	public SlientMonitor(Context context) {
		this.mContext = context;
	}

	/**
	 * Builds a JSON array from monitorItems, giving [] when the list is null or empty. For one
	 * item named a"b with package p it yields
	 * [{"monitorConsumeName":"a\"b","monitorConsumePackageName":"p"}]; only the name passes
	 * through escapeJson.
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
			if (monitorItems != null) {
				for (Iterator iterator = monitorItems.iterator(); iterator.hasNext();) {
					SystemMonitorItem monitorItem = (SystemMonitorItem) iterator.next();
					monitorItemsJsonBuilder.append(lbrace);
					monitorItemsJsonBuilder.append(quote + "monitorConsumeName" + quote + colon + quote
							+ escapeJson(monitorItem.getMonitorConsumeName()) + quote + comma);
					monitorItemsJsonBuilder.append(quote + "monitorConsumePackageName" + quote + colon + quote
							+ monitorItem.getMonitorConsumePackageName() + quote);
					monitorItemsJsonBuilder.append(rbrace);
					monitorItemsJsonBuilder.append(comma);
				}
				// Drops the comma after the last object; the guard keeps an empty list from losing
				// the opening bracket.
				if (!monitorItems.isEmpty())
					monitorItemsJsonBuilder.deleteCharAt(monitorItemsJsonBuilder.length() - 1);
			}
			monitorItemsJsonBuilder.append(rbracket);
		} catch (Exception e) {
		}
		return monitorItemsJsonBuilder.toString();
	}

	private static String escapeJson(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public void setMonitorConfig(List monitorItems) {
		// 初始化监控项配置
		this.monitorItems = monitorItems;
	}

	public void startSlientMonitor(String languageCode) {
		String currentDateTime = DateFormater.format4(System.currentTimeMillis());
		String monitorReportFilePath = OTSDirManager.getFullPath(OTSDirManager.OTS_MONITOR_REPORT);
		String monitorReportFileName = "00000000_" + "09002" + ".000_" + 0 + "-" + currentDateTime + ".monitor.csv";
		monitorReportFilePath = monitorReportFilePath + File.separator + monitorReportFileName;
		SystemMonitorConf monitorConf = new SystemMonitorConf();
		monitorConf.reportFilePath = monitorReportFilePath;
		monitorConf.reportZipDirPath = OTSDirManager.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL) + File.separator;
		monitorConf.recordInterval = 10;
		monitorConf.writeReportInterval = 2;
		monitorConf.isconsum = true;
		monitorConf.isdischarge = true;
		monitorConf.isvillage = true;
		monitorConf.isitemconsum = true;
		monitorConf.jsonParam = buildMonitorItemsJson();
		// A null or empty code falls back to en, and the code is lower-cased either way.
		if (languageCode == null || languageCode.toLowerCase().equals(""))
			languageCode = "en";
		monitorConf.languageCode = languageCode.toLowerCase();
		monitorExecutor = new SystemMonitorExecutor(mContext, monitorConf, "09002");
		monitorExecutor.startMonitorThread();
		stopped = false;

		// Cancels any timer from an earlier start so only the newest timeout fires.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		MonitorTimeoutTask monitorTimeoutTask = new MonitorTimeoutTask(this);
		// 60 000 ms, so after one minute without an explicit stop the task stops the monitor and
		// uploads.
		long timeout = 1000 * 60;
		timer.schedule(monitorTimeoutTask, timeout);
	}

	public void stopSlientMonitor() {
		// Does nothing once stopped; otherwise it cancels the timeout and runs the blocking stop
		// plus upload on a new thread.
		if (!stopped) {
			if (timer != null) {
				timer.cancel();
			}
			StopMonitorThread stopMonitorThread = new StopMonitorThread(this);
			stopMonitorThread.start();
		}
	}

	/**
	 * Sets stopped first, then blocks in stopMonitorThread for up to about ten seconds while the
	 * monitor winds down.
	 */
	final void stopMonitorExecutor() {
		stopped = true;
		if (timer != null)
			timer.cancel();
		if (monitorExecutor != null)
			monitorExecutor.stopMonitorThread();
	}

	/**
	 * Needs the monitorExecutor created by startSlientMonitor. The package name is replaced by its
	 * MD5 hash, and if MD5 is unavailable the plain name is sent.
	 */
	final void uploadMonitorResult() {
		String otsPackageName = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
		try {
			otsPackageName = MD5Builder.getMD5(otsPackageName);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		SystemMonitorConf monitorConf = monitorExecutor.getMonitorConfiguration();
		String caseID = "09002";
		String reportFilePath = monitorConf.reportFilePath;
		String zipFilePath = monitorConf.reportZipDirPath;
		boolean needEncrypt = true;
		boolean needZip = true;
		boolean hasAttach = true;
		UploadReportManager.getInstance().uploadResult(otsPackageName, caseID, reportFilePath, zipFilePath, needEncrypt,
				needZip, hasAttach);
	}

}
