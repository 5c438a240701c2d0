/*
 * Stand-in (not the real plug-in) for the OTS web-browse capability, class com.evrerel.browse.WebActivity loaded
 * by CaseExecutorImpl. Fetches each page of taskitempara.linkname (comma-separated) in full, "runtime" rounds.
 * KPIs: total time (s, bare number), success rate (%), average response delay (ms), 80% load time (ms); no page
 * loaded is a failed case.
 */
package com.evrerel.browse;

import android.content.Context;
import android.os.Bundle;

import com.evrerel.StandInCapability;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebActivity extends StandInCapability {

	@Override
	protected String name() {
		return "BROWSE";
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
		return "url,status,delay(ms),load(ms),bytes";
	}

	@Override
	protected String runTest() throws Exception {
		String[] urls = param.getString("linkname").split(",");
		int rounds = Math.max(1, param.optInt("runtime", 1));
		long start = System.currentTimeMillis();
		List<Long> loads = new ArrayList<Long>();
		long delaySum = 0;
		int tries = 0;
		for (int r = 0; r < rounds && !stopped; r++) {
			for (String u : urls) {
				if (stopped) {
					break;
				}
				String url = u.trim().contains("://") ? u.trim() : "http://" + u.trim();
				tries++;
				long t0 = System.currentTimeMillis();
				int code = -1;
				long bytes = 0, delay = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					code = conn.getResponseCode();
					delay = System.currentTimeMillis() - t0;
					try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
						byte[] buf = new byte[8192];
						for (int n; in != null && (n = in.read(buf)) > 0; ) {
							bytes += n;
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					status("open " + url + ": " + e.getMessage());
				}
				long load = System.currentTimeMillis() - t0;
				boolean ok = code >= 200 && code < 400;
				if (ok) {
					loads.add(load);
					delaySum += delay;
				}
				status("open " + url + " -> " + code + ", " + load + "ms");
				detail(url + "," + code + "," + delay + "," + load + "," + bytes);
				progress(tries + "", (urls.length * rounds) + "", loads.size() + "", tries * 100.0 / (urls.length * rounds));
			}
		}
		if (stopped || loads.isEmpty()) {
			return null;
		}
		Collections.sort(loads);
		long eighty = loads.isEmpty() ? 0 : loads.get(Math.max(0, (int) Math.ceil(loads.size() * 0.8) - 1));
		return fmt((System.currentTimeMillis() - start) / 1000.0) + "$" + fmt(loads.size() * 100.0 / tries) + "(%)$"
				+ fmt(loads.isEmpty() ? 0 : (double) delaySum / loads.size()) + "(ms)$" + eighty + "(ms)";
	}
}
