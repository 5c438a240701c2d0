/*
 * Tracks connectivity changes and republishes them to observers. One receiver is registered on the
 * application context for connectivity broadcasts. Each broadcast updates the static availability
 * flag, and the APN type when connected, then notifies every observer registered under
 * NET_OBSERVER_NAME through the shared dispatcher. Observers receive networkAvailable and apnType,
 * in that order, as their objs arguments.
 */
package com.chinamobile.ots.util.netstatelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.log.OTSLog;
import com.chinamobile.ots.util.observer.OTSBaseObserver;
import com.chinamobile.ots.util.observer.OTSObserveDispatcher;

public class NetworkStateReceiver extends BroadcastReceiver {
	public static final String NET_OBSERVER_NAME = "netstateobserver";
	public static final String TAG = NetworkStateReceiver.class.getSimpleName();

	private static BroadcastReceiver receiver;

	private static Boolean networkAvailable = false;
	private static String apnType;

	public static String getAPNType() {
		return apnType;
	}

	public static Boolean isNetworkAvailable() {
		return networkAvailable;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Remembers the instance the system delivered to, so unRegister can find it even when
		// getReceiver did not create it.
		receiver = this;
		String actionString = intent.getAction();
		if (actionString
				.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
			OTSLog.e(TAG, "网络状态改变");
			boolean bool = NetworkUtil.isNetworkAvailable(context);
			if (bool == false) {
				OTSLog.e(TAG, "没有网络连接");
				// apnType is left as it was, so observers get the last known type together with
				// false.
				networkAvailable = false;
			} else {
				OTSLog.e(TAG, "网络连接成功");
				apnType = NetworkUtil.getAPNType(context);
				networkAvailable = true;
			}
			notifyNetworkState();
		}

	}

	public static void registerNetworkStateReceiver(Context appContext) {
		IntentFilter filter = new IntentFilter();
		// This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the action
		// onReceive checks.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		appContext.getApplicationContext().registerReceiver(getReceiver(),
				filter);
	}

	public static void unRegisterNetworkStateReceiver(Context appContext) {
		if (receiver != null) {
			try {
				// Unregistering a receiver that is not registered throws, hence the catch. The
				// field is not cleared, so a later call tries again.
				appContext.getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void registerObserver(OTSBaseObserver observer) {
		OTSObserveDispatcher.getInstance().registerListener(NET_OBSERVER_NAME,
				observer);
	}

	public static void removeRegisterObserver(OTSBaseObserver listener) {
		OTSObserveDispatcher.getInstance().unregisterListener(
				NET_OBSERVER_NAME, listener);
	}

	public static void removeAllRegisterObservers() {
		// Drops every observer of the network event at once.
		OTSObserveDispatcher.getInstance().unregisterListener(
				NET_OBSERVER_NAME);
	}

	private void notifyNetworkState() {
		OTSObserveDispatcher.getInstance().notify(NET_OBSERVER_NAME,
				networkAvailable, apnType);
	}

	private static BroadcastReceiver getReceiver() {
		if (receiver == null) {
			receiver = new NetworkStateReceiver();
		}
		return receiver;
	}
}
