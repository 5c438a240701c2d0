/*
 * Stand-in (not the real plug-in) for the OTS HTTP capability, class com.evrerel.http.HttpActivity loaded by
 * CaseExecutorImpl. Downloads taskitempara.filename; with save "1" the file is kept as
 * <taskItemTempPath>/<last URL segment>. KPIs: size (MB), delay to first byte (ms), transfer time (s), speed (Mbps).
 */
package com.evrerel.http;

import android.content.Context;
import android.os.Bundle;

import com.evrerel.StandInCapability;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpActivity extends StandInCapability {

	@Override
	protected String name() {
		return "HTTP";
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
		return "url,bytes,total,percent";
	}

	@Override
	protected String runTest() throws Exception {
		String url = param.getString("filename");
		status("download " + url);
		long start = System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			int code = conn.getResponseCode();
			long firstByte = System.currentTimeMillis() - start;
			if (code != 200) {
				status("HTTP " + code + " for " + url);
				return null;
			}
			long total = conn.getContentLengthLong();
			File target = null;
			OutputStream out = null;
			if ("1".equals(param.optString("save"))) {
				target = new File(bundle.getString("taskItemTempPath"), url.substring(url.lastIndexOf('/') + 1));
				target.getParentFile().mkdirs();
				out = new FileOutputStream(target);
			}
			long done = 0;
			long t0 = System.currentTimeMillis();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[64 * 1024];
				for (int n; !stopped && (n = in.read(buf)) > 0; ) {
					if (out != null) {
						out.write(buf, 0, n);
					}
					done += n;
					double pct = total > 0 ? done * 100.0 / total : 0;
					progress(fmt(done / 1048576.0) + "(MB)", fmt(total / 1048576.0) + "(MB)",
							fmt(mbps(done, System.currentTimeMillis() - t0)) + "(Mbps)", pct);
					detail(url + "," + done + "," + total + "," + fmt(pct));
				}
			} finally {
				if (out != null) {
					out.close();
				}
			}
			if (stopped) {
				status("download stopped");
				return null;
			}
			long ms = System.currentTimeMillis() - t0;
			progress(fmt(done / 1048576.0) + "(MB)", fmt(done / 1048576.0) + "(MB)", fmt(mbps(done, ms)) + "(Mbps)", 100);
			status("saved " + done + " bytes" + (target == null ? "" : " to " + target));
			return fmt(done / 1048576.0) + "(MB)$" + firstByte + "(ms)$" + fmt(ms / 1000.0) + "(s)$" + fmt(mbps(done, ms)) + "(Mbps)";
		} finally {
			conn.disconnect();
		}
	}

	private static double mbps(long bytes, long ms) {
		return ms <= 0 ? 0 : bytes * 8.0 / 1000.0 / ms;
	}
}
