/*
 * Lazily creates one instance that, once registered, listens for connectivity broadcasts. On each
 * broadcast it probes the server on a new thread and logs whether the server was reachable.
 * Registration takes the Context held by OTSLaunchManager and does nothing if that Context is null
 * or a receiver already exists. Unregistering tolerates a receiver that the system no longer
 * holds.
 */
package com.chinamobile.ots.saga.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.chinamobile.ots.OTSLaunchManager;
import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.log.OTSLog;

/**
 * 服务器状态监听: 网络变化时重新检测CTP服务器 (SagaUrl.DEVICE_ONLINE_CHECK_SERVER) 是否可达。
 * 使用库启动时 OTSLaunchManager 持有的 Context。
 */
public class ServerStateListener {

	private static ServerStateListener instance = null;

	private Context context = null;
	private BroadcastReceiver receiver = null;

	private ServerStateListener() {
	}

	public static synchronized ServerStateListener getInstance() {
		if (instance == null) {
			instance = new ServerStateListener();
		}
		return instance;
	}

	/** 在工作线程中检测服务器是否可达 */
	void checkServer() {
		new Thread() {
			@Override
			public void run() {
				// The result goes only to the log; nothing stores or returns it.
				boolean serverOnline = NetworkUtil.isCouldConnectToServer(SagaUrl.DEVICE_ONLINE_CHECK_SERVER, "{}");
				OTSLog.d("ServerStateListener", "111---server online-->" + serverOnline);
			}
		}.start();
	}

	public synchronized void registerServerStateReceiver() {
		// Prevents a second registration, which would deliver each broadcast to two receivers.
		if (receiver != null) {
			return;
		}
		context = OTSLaunchManager.getInstance().getContext();
		if (context == null) {
			return;
		}
		// Uses the application context, so the receiver is tied to the process rather than to an
		// Activity.
		context = context.getApplicationContext();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				checkServer();
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public synchronized void unRegisterServerStateReceiver() {
		if (receiver != null && context != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
			}
		}
		// Cleared even when context was null, so a later register call can proceed.
		receiver = null;
	}
}
