/*
 * Stand-in (not the real plug-in) for the OTS speed-test capability, class com.evrerel.speedtest.SpeedTestManager
 * loaded by CaseExecutorImpl. Times a download from taskitempara.serveraddress (for at most half of timeduration
 * seconds) and an upload of packetsize bytes (default 1 MB) to it. KPIs: total time (s), delay (ms), download and
 * upload speed (Mbps).
 */
package com.evrerel.speedtest;

import android.content.Context;
import android.os.Bundle;

import com.evrerel.StandInCapability;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedTestManager extends StandInCapability {

	@Override
	protected String name() {
		return "SPEEDTEST";
	}

	@Override
	protected String setup4test(Context context, Bundle bundle) {
		return super.setup4test(context, bundle);
	}

	@Override
	protected void executeTest() {
		super.executeTest();
	}

	@Override
	protected void stopTask() {
		super.stopTask();
	}

	@Override
	protected String detailHeader() {
		return "direction,bytes,ms,Mbps";
	}

	@Override
	protected String runTest() throws Exception {
		String addr = param.getString("serveraddress").trim();
		String url = addr.contains("://") ? addr : "http://" + addr + "/";
		long limitMs = Math.max(1, param.optInt("timeduration", 30)) * 500L;
		long start = System.currentTimeMillis();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		long t0 = System.currentTimeMillis();
		int code = conn.getResponseCode();
		long delay = System.currentTimeMillis() - t0;
		long down = 0;
		try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			byte[] buf = new byte[64 * 1024];
			for (int n; in != null && !stopped && System.currentTimeMillis() - t0 < limitMs && (n = in.read(buf)) > 0; ) {
				down += n;
			}
		}
		conn.disconnect();
		long downMs = Math.max(1, System.currentTimeMillis() - t0);
		status("download " + down + " bytes in " + downMs + "ms from " + url);
		detail("down," + down + "," + downMs + "," + fmt(down * 8.0 / 1000 / downMs));
		progress(down + "", "0", fmt(down * 8.0 / 1000 / downMs) + "(Mbps)", 50);

		int size = param.optString("packetsize").matches("\\d+") ? Integer.parseInt(param.getString("packetsize")) : 1048576;
		long up = 0;
		t0 = System.currentTimeMillis();
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(size);
			try (OutputStream out = conn.getOutputStream()) {
				byte[] buf = new byte[Math.min(size, 64 * 1024)];
				while (up < size && !stopped && System.currentTimeMillis() - t0 < limitMs) {
					int n = (int) Math.min(buf.length, size - up);
					out.write(buf, 0, n);
					up += n;
				}
			}
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			status("upload ended: " + e.getMessage());
		}
		long upMs = Math.max(1, System.currentTimeMillis() - t0);
		status("upload " + up + " bytes in " + upMs + "ms to " + url);
		detail("up," + up + "," + upMs + "," + fmt(up * 8.0 / 1000 / upMs));
		progress(down + "", up + "", fmt(up * 8.0 / 1000 / upMs) + "(Mbps)", 100);
		if (stopped) {
			return null;
		}
		return fmt((System.currentTimeMillis() - start) / 1000.0) + "(s)$" + delay + "(ms)$"
				+ fmt(down * 8.0 / 1000 / downMs) + "(Mbps)$" + fmt(up * 8.0 / 1000 / upMs) + "(Mbps)";
	}
}
