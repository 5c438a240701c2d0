/*
 * Stand-in (not the real plug-in): the common part of the capability plug-ins the OTS engine loads by class name
 * (CaseExecutorImpl, PcapExecuteThread). Written from the engine's calls: setup4test(Context, Bundle) reads the
 * case parameters, executeTest() runs the test on a worker thread, isTestFinish()/checkStatus2() are polled once a
 * second, stopTask() ends it early, and the summary/detail CSVs are written where the bundle says.
 * Status lines: "<case>|progress$a$b$c$<pct>(%)" and "<case>|result|k1$k2$k3$k4|kpi$<name>$success" (or fail),
 * the form AppUtil, UserBehaviorMonitor and the engine's progress screen read.
 */
package com.evrerel;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class StandInCapability {

	protected Context context;
	protected Bundle bundle;
	/** The case's taskitempara object. */
	protected JSONObject param = new JSONObject();
	protected String caseId = "";
	protected volatile boolean stopped;
	private volatile boolean finished;
	private final List<String> lines = new ArrayList<String>();
	private final List<String> detailRows = new ArrayList<String>();
	private Thread worker;

	/** The capability's name in the result line. */
	protected abstract String name();

	/** Runs the test; returns the four KPI fields "k1$k2$k3$k4", or null when it failed. */
	protected abstract String runTest() throws Exception;

	/** True for a capability that records until stopTask (capture): stopping is its normal end. */
	protected boolean runsUntilStopped() {
		return false;
	}

	/** Header of the detail CSV (the rows come from detail()). */
	protected abstract String detailHeader();

	protected String setup4test(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
		caseId = bundle.getString("baseStandardNum", "");
		try {
			String json = bundle.getString("taskItemParam");
			if (json == null || json.isEmpty()) {
				json = new String(Files.readAllBytes(new File(bundle.getString("taskItemParamPath")).toPath()), "UTF-8");
			}
			param = new JSONObject(json).getJSONObject("taskitempara");
			return "setup success";
		} catch (Exception e) {
			return name() + " parameters unreadable: " + e + "|fail";
		}
	}

	protected void executeTest() {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String kpi = null;
				try {
					status("start " + name());
					kpi = runTest();
				} catch (Exception e) {
					status(name() + " error: " + e);
				}
				boolean ok = kpi != null && (!stopped || runsUntilStopped());
				if (kpi == null) {
					kpi = "0$0$0$0";
				}
				writeReports(kpi, ok);
				synchronized (lines) {
					lines.add(caseId + "|result|" + kpi + "|kpi$" + name() + "$" + (ok ? "success" : "fail"));
				}
				finished = true;
			}
		}, name() + "-standin");
		worker.start();
	}

	public boolean isTestFinish() {
		return finished;
	}

	/** All lines so far (a fresh list each call); only the latest progress line is kept. */
	public List checkStatus2() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	public void teardown4test() {
	}

	protected void stopTask() {
		stopped = true;
		if (worker != null) {
			worker.interrupt();
		}
	}

	protected void status(String text) {
		synchronized (lines) {
			lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + ": " + text);
		}
	}

	protected void progress(String a, String b, String c, double percent) {
		String line = caseId + "|progress$" + a + "$" + b + "$" + c + "$" + String.format(Locale.US, "%.1f", percent) + "(%)";
		synchronized (lines) {
			if (!lines.isEmpty() && lines.get(lines.size() - 1).contains("|progress$")) {
				lines.set(lines.size() - 1, line);
			} else {
				lines.add(line);
			}
		}
	}

	protected void detail(String row) {
		detailRows.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "," + row);
	}

	protected static String fmt(double v) {
		return String.format(Locale.US, "%.3f", v);
	}

	private void writeReports(String kpi, boolean ok) {
		StringBuilder detail = new StringBuilder("time," + detailHeader() + "\r\n");
		for (String row : detailRows) {
			detail.append(row).append("\r\n");
		}
		write(bundle.getString("taskItemOutputDetailReportPath"), detail.toString());
		write(bundle.getString("taskItemOutputPath"), "case,capability,k1,k2,k3,k4,result\r\n" + caseId + ","
				+ name() + "," + kpi.replace('$', ',') + "," + (ok ? "success" : "fail") + "\r\n");
	}

	protected static void write(String path, String text) {
		if (path == null || path.isEmpty()) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file, false)) {
			out.write(text.getBytes(Charset.forName("GB2312")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
