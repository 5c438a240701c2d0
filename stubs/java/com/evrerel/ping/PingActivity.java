/*
 * Stand-in (not the real plug-in) for the OTS ping capability, class com.evrerel.ping.PingActivity loaded by
 * CaseExecutorImpl. Checks each address of taskitempara.addr "repeat" times with InetAddress.isReachable
 * (timeout and interval in seconds). KPIs: addresses, tests, success rate (%), average delay (ms).
 */
package com.evrerel.ping;

import android.content.Context;
import android.os.Bundle;

import com.evrerel.StandInCapability;

import java.net.InetAddress;
import java.net.URI;

public class PingActivity extends StandInCapability {

	@Override
	protected String name() {
		return "PING";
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
		return "address,seq,reachable,delay(ms)";
	}

	@Override
	protected String runTest() throws Exception {
		String[] addrs = param.getString("addr").split(",");
		int repeat = Math.max(1, param.optInt("repeat", 4));
		int timeoutMs = Math.max(1, param.optInt("timeout", 5)) * 1000;
		long intervalMs = param.optInt("taskinterval", 1) * 1000L;
		int tests = 0, ok = 0;
		long delaySum = 0;
		for (String addr : addrs) {
			String host = addr.trim();
			if (host.contains("://")) {
				host = URI.create(host).getHost();
			}
			for (int i = 1; i <= repeat && !stopped; i++) {
				tests++;
				long t0 = System.nanoTime();
				boolean reached = false;
				try {
					reached = InetAddress.getByName(host).isReachable(timeoutMs);
				} catch (Exception e) {
					status("ping " + host + ": " + e.getMessage());
				}
				long ms = (System.nanoTime() - t0) / 1000000;
				if (reached) {
					ok++;
					delaySum += ms;
				}
				status("ping " + host + " seq=" + i + (reached ? " time=" + ms + "ms" : " timeout"));
				detail(host + "," + i + "," + reached + "," + (reached ? ms : ""));
				progress(tests + "", (addrs.length * repeat) + "", ok + "", tests * 100.0 / (addrs.length * repeat));
				if (i < repeat) {
					Thread.sleep(intervalMs);
				}
			}
		}
		if (stopped) {
			return null;
		}
		return addrs.length + "$" + tests + "$" + fmt(ok * 100.0 / tests) + "(%)$" + fmt(ok == 0 ? 0 : (double) delaySum / ok) + "(ms)";
	}
}
