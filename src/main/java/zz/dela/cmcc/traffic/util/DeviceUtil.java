/*
 * Gathers device identifiers and environment facts. Each telephony and network lookup catches
 * every exception and falls back to an empty string, so a caller can put the result straight into
 * a request. The screen, version and memory helpers read system values directly and catch nothing.
 */
package zz.dela.cmcc.traffic.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with requests (IMSI, IMEI, IP, MAC) and screen size. Ids the device
 * withholds come back as "".
 */
public class DeviceUtil {

	public static String getSimImsi(Context context) {
		// A SecurityException from a missing phone-state permission ends up as "" here.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// tm is null when the device offers no telephony service.
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This follows the same pattern as getSimImsi, but reads getDeviceId.
	 */
	public static String getSimImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/** The first non-loopback IPv4 address, or "". */
	public static String getPhoneIp() {
		try {
			// Any failure while listing interfaces or addresses gives "" through the catch below.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4, and 16-byte IPv6 addresses are skipped. The answer
					// is the first match in the order the system lists interfaces.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The hardware address of the first interface that has one, as "aa:bb:..", or "". */
	public static String getLocalMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, are skipped.
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// %02x prints a byte as two unsigned hex digits, e.g. the bytes {10, -1} give
					// "0a:ff".
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Share of the memory in use, e.g. "63%". */
	public static String getUsedPercentValue(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// This guards against dividing by zero when the total is unknown.
		if (info.totalMem <= 0) {
			return "0%";
		}
		// Multiplying before dividing keeps precision in long arithmetic, and the result
		// truncates. Example: 4 GB total and 1.5 GB free give 2.5*100/4 = 62, so "62%".
		return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem) + "%";
	}
}
