package com.chinamobile.ots.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * Network state: connection kind, radio generation and type names, Wi-Fi details, addresses.
 */
public class NetworkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == type;
	}

	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	private static int radioType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
		} catch (SecurityException e) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}

	private static String generation(int type) {
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "LTE";
		default:
			return "UNKNOWN";
		}
	}

	/** Generation of the radio network the phone is on: "2G", "3G", "LTE" or "UNKNOWN". */
	public static String getCurrentInUseNetworkType(Context context) {
		return generation(radioType(context));
	}

	/** The data bearer in use: "WIFI", "2G", "3G", "LTE", "UNKNOWN", or "N/A" when offline. */
	public static String getCurrentConnectedNetworkType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return "N/A";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return generation(radioType(context));
	}

	public static String getNetWorkTypes(Context context) {
		return getNetWorkTypes(context, SIMUtil.getOperatorInfo(context));
	}

	/** Radio standard name; the operator decides the 3G/LTE names. "UNKNOWN" when unknown. */
	public static String getNetWorkTypes(Context context, String operator) {
		int type = radioType(context);
		String op = operator == null ? "" : operator;
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "GPRS";
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return "EDGE";
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "GSM";
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return "CDMA";
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "TD-SCDMA";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return op.contains("CMCC") ? "TD-SCDMA" : "WCDMA";
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "CDMA2000";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return op.contains("CMCC") ? "TD-LTE" : (op.contains("CUCC") || op.contains("CTCC")) ? "FDD-LTE" : "LTE";
		default:
			return "UNKNOWN";
		}
	}

	/** The active connection's type name ("WIFI", "MOBILE") or its APN (extra info). */
	public static String getAPNType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null) {
			return "N/A";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
			return info.getExtraInfo().toLowerCase();
		}
		return info.getTypeName();
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	/** "CONNECTED", "DISCONNECTED" or another NetworkInfo.State name for Wi-Fi. */
	public static String getWifiState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info == null ? "DISCONNECTED" : info.getState().name();
	}

	public static String getWifiSingal(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || !isWifiConnected(context) ? "N/A" : String.valueOf(info.getRssi());
	}

	public static String getWifiSSID(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getSSID() == null ? "N/A" : info.getSSID().replace("\"", "");
	}

	public static String getWifiFrequency(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null || info.getFrequency() <= 0 ? "N/A" : String.valueOf(info.getFrequency());
	}

	public static String getWifiChannel(Context context) {
		WifiInfo info = wifiInfo(context);
		int f = info == null ? 0 : info.getFrequency();
		if (f >= 2412 && f <= 2484) {
			return String.valueOf(f == 2484 ? 14 : (f - 2407) / 5);
		}
		if (f >= 5955) {
			return String.valueOf((f - 5950) / 5);
		}
		if (f >= 5000) {
			return String.valueOf((f - 5000) / 5);
		}
		return "N/A";
	}

	/** "已连接", "正在连接", "挂起" or "未连接", from the mobile data state. */
	public static String getDataState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm == null ? TelephonyManager.DATA_DISCONNECTED : tm.getDataState()) {
		case TelephonyManager.DATA_CONNECTED:
			return "已连接";
		case TelephonyManager.DATA_CONNECTING:
			return "正在连接";
		case TelephonyManager.DATA_SUSPENDED:
			return "挂起";
		default:
			return "未连接";
		}
	}

	/** "服务中" while the radio is in service, else "无服务". */
	public static String getNetworkServiceState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			ServiceState state = tm == null ? null : tm.getServiceState();
			return state != null && state.getState() == ServiceState.STATE_IN_SERVICE ? "服务中" : "无服务";
		} catch (SecurityException e) {
			return "无服务";
		}
	}

	/** "空闲", "响铃" or "通话中". */
	public static String getCallState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int state;
		try {
			state = tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
		} catch (SecurityException e) {
			state = TelephonyManager.CALL_STATE_IDLE;
		}
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			return "响铃";
		case TelephonyManager.CALL_STATE_OFFHOOK:
			return "通话中";
		default:
			return "空闲";
		}
	}

	/** First IPv4 address of an up, non-loopback interface; "N/A" when none. */
	public static String getLocalIP() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (ni.isUp() && !addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces readable
		}
		return "N/A";
	}

	/** The address this device uses toward the given server (no packet is sent); "N/A" on failure. */
	public static String getExternalIP(String server) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.connect(new InetSocketAddress(server, 80));
			InetAddress local = socket.getLocalAddress();
			return local == null || local.isAnyLocalAddress() ? "N/A" : local.getHostAddress();
		} catch (Exception e) {
			return "N/A";
		}
	}

	/** POSTs body to url; true when the server answers with any HTTP status. */
	public static boolean isCouldConnectToServer(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
