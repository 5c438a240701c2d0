package cmcc.ueprob.agent;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;

/**
 * The probe's helpers: logging, permission check, MD5, device facts, and the app key and channel
 * from the application's meta-data "prob_app_key" / "prob_app_channel".
 */
public class Utilities {

	public static final String META_APP_KEY = "prob_app_key";
	public static final String META_CHANNEL = "prob_app_channel";

	public static void Log_Error(String msg) {
		Log.e(PublicResource.LOG_TAG, msg);
	}

	public static void Log_Exception(String msg, Exception e) {
		Log.e(PublicResource.LOG_TAG, msg, e);
	}

	public static boolean CheckPermision(Context ctx, String permission) {
		return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** Lower-case hex MD5 of the text, or the text itself when MD5 is not available. */
	public static String GetMD5Hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return text;
		}
	}

	/** The Wi-Fi MAC address, or null. */
	public static String GetWifiMACAddress(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null || !CheckPermision(ctx, Manifest.permission.ACCESS_WIFI_STATE)) {
			return null;
		}
		WifiInfo info = wm.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	public static String GetAppKey(Context ctx) {
		return GetMetaData(ctx, META_APP_KEY);
	}

	public static String GetChannel(Context ctx) {
		return GetMetaData(ctx, META_CHANNEL);
	}

	private static String GetMetaData(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			Log_Exception("No meta-data " + key, e);
			return null;
		}
	}

	/** {access, subtype}: access is "Wi-Fi", "2G/3G" (subtype = the mobile network's name) or "unknown". */
	public static String[] GetNetworkTypeInfo(Context ctx) {
		String[] ret = { JSONUtilities.tkn_unknown.getToken(), JSONUtilities.tkn_unknown.getToken() };
		if (!CheckPermision(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
			return ret;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return ret;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			ret[0] = "Wi-Fi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			ret[0] = "2G/3G";
			ret[1] = info.getSubtypeName();
		}
		return ret;
	}

	/** The last known location of any provider, or null. */
	public static Location GetLocation(Context ctx) {
		if (!CheckPermision(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
				&& !CheckPermision(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return null;
		}
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	/** The processor's name from /proc/cpuinfo, or "unknown". */
	public static String GetCPUInfo() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					// "model name" on x86, "Processor" / "Hardware" on ARM ("processor" lines are numbers)
					if (line.startsWith("model name") || line.startsWith("Processor") || line.startsWith("Hardware")) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// no cpuinfo
		}
		return JSONUtilities.tkn_unknown.getToken();
	}
}
