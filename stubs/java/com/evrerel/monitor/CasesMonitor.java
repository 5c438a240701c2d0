/*
 * Stand-in (not the real plug-in) for the OTS system monitor, class com.evrerel.monitor.CasesMonitor loaded by
 * SystemMonitorExecuteThread. Samples CPU (/proc/stat), memory (ActivityManager) and traffic (TrafficStats) every
 * MonitorRecordInterval seconds until stopMonitor(); each sample is a checkStatus() line "cpu%$mem%$upKB$downKB$kpi"
 * and a row of the CSV at MonitorReportOutputPath, rewritten every MonitorExecuteFrequency samples and at the end.
 */
package com.evrerel.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CasesMonitor {

	private Context context;
	private String reportPath;
	private int intervalSec = 1;
	private int writeEvery = 1;
	private volatile boolean stopped;
	private volatile boolean finished = true;
	private final List<String> lines = new ArrayList<String>();
	private final StringBuilder csv = new StringBuilder();
	private Thread worker;
	private long[] lastCpu;
	private long lastTx = -1, lastRx = -1;

	protected String setup4monitor(Context context, Bundle bundle) {
		this.context = context;
		reportPath = bundle.getString("MonitorReportOutputPath");
		intervalSec = Math.max(1, bundle.getInt("MonitorRecordInterval", 1));
		writeEvery = Math.max(1, bundle.getInt("MonitorExecuteFrequency", 1));
		boolean zh = "zh".equalsIgnoreCase(bundle.getString("OTSLanguageCode"));
		csv.setLength(0);
		csv.append(zh ? "时间,CPU(%),内存(%),上行(KB),下行(KB)\r\n" : "time,cpu(%),memory(%),uplink(KB),downlink(KB)\r\n");
		return "setup success";
	}

	protected void executemonitor() {
		stopped = false;
		finished = false;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				int n = 0;
				while (!stopped) {
					sample();
					if (++n % writeEvery == 0) {
						writeReport();
					}
					try {
						Thread.sleep(intervalSec * 1000L);
					} catch (InterruptedException e) {
					}
				}
				writeReport();
				finished = true;
			}
		}, "monitor-standin");
		worker.start();
	}

	public Boolean isMonitorFinish() {
		return finished;
	}

	public List checkStatus() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	protected void stopMonitor() {
		stopped = true;
		if (worker != null) {
			worker.interrupt();
		}
	}

	public void teardown4monitor() {
	}

	private void sample() {
		double cpu = cpuPercent();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		double mem = mi.totalMem > 0 ? (mi.totalMem - mi.availMem) * 100.0 / mi.totalMem : 0;
		long tx = TrafficStats.getTotalTxBytes(), rx = TrafficStats.getTotalRxBytes();
		long up = lastTx >= 0 && tx >= lastTx ? (tx - lastTx) / 1024 : 0;
		long down = lastRx >= 0 && rx >= lastRx ? (rx - lastRx) / 1024 : 0;
		lastTx = tx;
		lastRx = rx;
		String c = String.format(Locale.US, "%.1f", cpu), m = String.format(Locale.US, "%.1f", mem);
		synchronized (lines) {
			lines.add(c + "%$" + m + "%$" + up + "$" + down + "$kpi");
			csv.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append(',').append(c)
					.append(',').append(m).append(',').append(up).append(',').append(down).append("\r\n");
		}
	}

	/** Busy share of the CPU since the last sample, from the first line of /proc/stat; 0 where unreadable. */
	private double cpuPercent() {
		try {
			String[] f = new String(Files.readAllBytes(new File("/proc/stat").toPath())).split("\n")[0].trim().split("\\s+");
			long idle = Long.parseLong(f[4]), total = 0;
			for (int i = 1; i < f.length; i++) {
				total += Long.parseLong(f[i]);
			}
			long[] prev = lastCpu;
			lastCpu = new long[] { total, idle };
			if (prev == null || total <= prev[0]) {
				return 0;
			}
			return 100.0 * ((total - prev[0]) - (idle - prev[1])) / (total - prev[0]);
		} catch (Exception e) {
			return 0;
		}
	}

	private void writeReport() {
		if (reportPath == null) {
			return;
		}
		File file = new File(reportPath);
		file.getParentFile().mkdirs();
		synchronized (lines) {
			try (FileOutputStream out = new FileOutputStream(file, false)) {
				out.write(csv.toString().getBytes(Charset.forName("GB2312")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
