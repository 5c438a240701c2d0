/*
 * Stand-in (not the real plug-in) for the OTS packet-capture capability, class com.evrerel.ots_cap.MainActivity
 * loaded by PcapExecuteThread. It captures no packets (that needs root); it records the app's own packet and byte
 * counters (TrafficStats) once a second until stopTask(), or for taskTime seconds in manual mode, into the detail
 * CSV, with the totals in the summary CSV. KPIs: packets received, packets sent, KB received, KB sent.
 */
package com.evrerel.ots_cap;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;

import com.evrerel.StandInCapability;

public class MainActivity extends StandInCapability {

	@Override
	protected String name() {
		return "PCAP";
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
	protected boolean runsUntilStopped() {
		return true;
	}

	@Override
	protected String detailHeader() {
		return "rxPackets,txPackets,rxBytes,txBytes";
	}

	@Override
	protected String runTest() throws Exception {
		int uid = Process.myUid();
		long rxP0 = count(TrafficStats.getUidRxPackets(uid)), txP0 = count(TrafficStats.getUidTxPackets(uid));
		long rx0 = count(TrafficStats.getUidRxBytes(uid)), tx0 = count(TrafficStats.getUidTxBytes(uid));
		long limitMs = bundle.getBoolean("isManual") && bundle.getString("taskTime", "").matches("\\d+")
				? Long.parseLong(bundle.getString("taskTime")) * 1000 : Long.MAX_VALUE;
		long start = System.currentTimeMillis();
		long rxP = 0, txP = 0, rx = 0, tx = 0;
		while (true) {
			rxP = count(TrafficStats.getUidRxPackets(uid)) - rxP0;
			txP = count(TrafficStats.getUidTxPackets(uid)) - txP0;
			rx = count(TrafficStats.getUidRxBytes(uid)) - rx0;
			tx = count(TrafficStats.getUidTxBytes(uid)) - tx0;
			detail(rxP + "," + txP + "," + rx + "," + tx);
			if (stopped || System.currentTimeMillis() - start >= limitMs) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		status("captured " + rxP + " packets in, " + txP + " out");
		return rxP + "$" + txP + "$" + rx / 1024 + "$" + tx / 1024;
	}

	private static long count(long v) {
		return Math.max(0, v);
	}
}
