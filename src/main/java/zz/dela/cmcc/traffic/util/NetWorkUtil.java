package zz.dela.cmcc.traffic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's network state. Net types are always one of "2G", "3G", "4G", "WIFI" (traffic
 * accounting files bytes under these four).
 */
public class NetWorkUtil {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean hasAvailableNetWork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isAvailable() && info.isConnected();
	}

	public static boolean isWifiNet(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNet(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** "WIFI" on Wi-Fi, else the generation of the mobile network ("2G"/"3G"/"4G"). */
	public static String getCurrentNetType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		return generation(info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype());
	}

	/** The generation of the card's network as the phone reports it ("2G"/"3G"/"4G"). */
	public static String getCurrentCardType(Context context) {
		int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			type = tm.getNetworkType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return generation(type);
	}

	private static String generation(int subtype) {
		switch (subtype) {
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
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";
		default:
			// LTE, NR and anything newer or unknown count as 4G
			return "4G";
		}
	}
}
