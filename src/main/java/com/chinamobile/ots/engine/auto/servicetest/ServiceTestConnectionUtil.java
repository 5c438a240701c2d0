/*
 * Starts and stops the local report producers that accompany a partner-service test: a device-info
 * CSV writer, an issue-report CSV writer, a system monitor thread and a packet capture thread.
 * Each do method builds a file name of the form 00000000_<version>_0-<timestamp>.<kind> and keeps
 * the started executor in a field. The getters later read each executor's output path. stopAll
 * must follow the do calls, and executors that were never started are skipped because their fields
 * stay null.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv;
import com.chinamobile.ots.engine.auto.executor.deviceinfo.IssueReportWriterCsv;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapConfiguration;
import com.chinamobile.ots.engine.auto.executor.pcap.PcapExecuteObject;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorConf;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SystemMonitorExecutor;
import com.chinamobile.ots.util.common.DateFormater;
import com.chinamobile.ots.util.common.DeviceInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceTestConnectionUtil {

	private Context context;
	private String reportTimestamp;
	private String caseExecuteDir;
	/**
	 * Used as the middle part of each file name; when it is empty, each report kind substitutes
	 * its own default code.
	 */
	private String versionCode = "00000000";
	private DevicewriteCsv deviceInfoWriter;
	private PcapExecuteObject pcapExecutor;
	private SystemMonitorExecutor monitorExecutor;
	private IssueReportWriterCsv issueReportWriter;
	private String reportDirPath;

	/**
	 * The tag is shared by the device-info, monitor and pcap names so that one test's files line
	 * up; the issue report stamps its own time.
	 */
	public ServiceTestConnectionUtil(Context ctx, String path, String tag) {
		context = ctx;
		reportTimestamp = tag;
		caseExecuteDir = OTSDirManager
				.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
		reportDirPath = path;
		versionCode = "00000000";
	}

	public ServiceTestConnectionUtil(Context ctx, String path, String tag,
			String versionCode) {
		this(ctx, path, tag);
		// May be null or empty; the do methods then fall back to their defaults.
		this.versionCode = versionCode;
	}
	
	public void doDeviceInfo(String language, DevicewriteCsv.DeviceInfoWriterListener listener) {
		String reportFileName = "00000000_";
		String version = versionCode;
		if (TextUtils.isEmpty(version)) {
			version = "09001.000"; // deviceinfo
		}
		// A version without a dot gets .000 appended: e.g. "02200" with timestamp T yields
		// 00000000_02200.000_0-T.deviceinfo.csv.
		reportFileName += (version.contains(".") ? version : version + ".000");
		reportFileName += "_0-" + reportTimestamp + ".deviceinfo.csv";
		String reportFilePath = reportDirPath + File.separator
				+ reportFileName;
		deviceInfoWriter = new DevicewriteCsv(
				context,
				reportFilePath,
				(language == null || language.equals("")) ? "en" : language);
		deviceInfoWriter.setListener(listener);
		deviceInfoWriter.writeCsvFile();
	}

	public void doIssueReportInfo(String language, Map feedback, IssueReportWriterCsv.IssueReportListener listener) {
		String reportFileName = "00000000_";
		String version = versionCode;
		if (TextUtils.isEmpty(version)) {
			version = "09004.000";  // feedback
		}
		reportFileName += (version.contains(".")?version : version+".000");
		// Unlike the other reports, the name uses the current time rather than reportTimestamp, so
		// it differs per call.
		reportFileName += "_0-" + DateFormater.format4(System.currentTimeMillis()) + ".feedback.csv";
		String reportFilePath = reportDirPath + File.separator
				+ reportFileName;
		issueReportWriter = new IssueReportWriterCsv(context, reportFilePath, (language == null || language.equals("")) ? "en" : language);
		issueReportWriter.setListener(listener);
		issueReportWriter.setFeedbackMap(feedback);
		issueReportWriter.writeCsvFile();
	}
	public void doMonitor(String language, String testType) {
		String reportFileName = "00000000_";
		String version = versionCode;
		if (TextUtils.isEmpty(version)) {
			version = "09002.000"; //monitor
		}
		reportFileName += (version.contains(".")?version : version+".000");
		reportFileName += "_0-" + reportTimestamp + ".monitor.csv";

		SystemMonitorConf conf = new SystemMonitorConf();
		conf.reportFilePath = reportDirPath + File.separator + reportFileName;
		conf.reportZipDirPath = caseExecuteDir + File.separator;
		conf.recordInterval = 30;
		conf.writeReportInterval = 2;
		conf.isconsum = true;
		conf.isdischarge = true;
		conf.isvillage = true;
		conf.languageCode = (language == null || language.equals("")) ? "en" : language;
		// testType goes straight to the executor; the message handler passes "04001".
		monitorExecutor = new SystemMonitorExecutor(context, conf, testType);
		monitorExecutor.startMonitorThread();
	}

	public void doPacap() {
		// Without root nothing starts, pcapExecutor stays null and no pcap path is reported.
		if (DeviceInfoUtil.checkRoot()) {
			String version = versionCode;
			if (TextUtils.isEmpty(version)) {
				version = "09003.000"; //pcapReport
			}
			String zipPath = OTSDirManager
					.getFullPath(OTSDirManager.OTS_CASE_EXECUTE_DIR_LOCAL);
			// Pcap files go to the manual report directory rather than reportDirPath, whatever the
			// caller set.
			String manualPath = OTSDirManager
					.getFullPath(OTSDirManager.OTS_FETION_REPORT_MANUAL);
			// e.g. empty versionCode and timestamp T give the base 00000000_09003.000_0-T, which
			// then takes .pcap.detail.csv or .pcap.summary.csv.
			String fileName = "00000000_"
					+ (version.contains(".") ? version : version + ".000")
					+ "_0-" + reportTimestamp;
			PcapConfiguration pcapconf = new PcapConfiguration();
			pcapconf.reportDetailFilePath = manualPath + File.separator
					+ fileName + ".pcap.detail.csv";
			pcapconf.reportAbstractFilePath = manualPath + File.separator
					+ fileName + ".pcap.summary.csv";
			pcapconf.reportZipDirPath = zipPath + File.separator;

			pcapconf.setManual(true);
			pcapconf.setStopType("1");
			pcapconf.setTaskTime("3600");
			pcapconf.setTimeOut("30");
			pcapExecutor = new PcapExecuteObject(context, pcapconf);// pcap
			pcapExecutor.startPcapThread();

		}
	}

	/**
	 * Returns paths in pcap, monitor, device-info order and omits any report that was not started;
	 * the issue report is never included.
	 */
	public List getAllReportPath() {

		String pcap = getPcapReportPath();

		String monitor = getMonitorReportPath();

		String deviceInfo = getDeviceInfoReportPath();

		List list = new ArrayList();
		if (!pcap.equals("")) {
			list.add(pcap);
		}
		if (!monitor.equals("")) {
			list.add(monitor);
		}
		if (!deviceInfo.equals("")) {
			list.add(deviceInfo);
		}
		return list;
	}
	public String getDeviceInfoReportPath() {
		String path = "";
		if (deviceInfoWriter != null) {
			path = deviceInfoWriter.getReportOutputPath();
		}
		return path;
	}
	public String getIssueReportPath() {
		String path = "";
		if (issueReportWriter != null) {
			path = issueReportWriter.getReportOutputPath();
		}
		return path;
	}
	public String getMonitorReportPath() {
		String path = "";
		if (monitorExecutor != null) {
			// Reads the path back from the configuration that doMonitor built.
			path = monitorExecutor.getMonitorConfiguration().reportFilePath;
		}
		return path;
	}

	public String getPcapReportPath() {
		String path = "";
		if (pcapExecutor != null) {
			// Only the detail CSV path is returned, not the summary path.
			path = pcapExecutor.getPcapConfiguration().reportDetailFilePath;
		}
		return path;
	}

	/**
	 * The capture and monitor threads are stopped first, then each writer is given up to 10000L to
	 * finish.
	 */
	public void stopAll() {
		stopPacap();
		stopMonitor();
		stopDeviceInfo();
		stopIssueReport();
	}
	public void stopDeviceInfo() {
		if (deviceInfoWriter != null) {
			deviceInfoWriter.waitForWriterThreadEnd(10000L);
		}
	}
	public void stopIssueReport() {
		if (issueReportWriter != null) {
			issueReportWriter.waitForWriterThreadEnd(10000L);
		}
	}
	public void stopMonitor() {
		if (monitorExecutor != null) {
			monitorExecutor.stopMonitorThread();
		}
	}

	public void stopPacap() {
		if (pcapExecutor != null) {
			pcapExecutor.stopPcapThread();
		}
	}
}
