/*
 * Static helpers that read device facts from Android services, Build fields, StatFs, files under
 * /proc and /sys, the hidden SystemProperties class through reflection, and shell commands. Most
 * of them catch failures and return "", "N/A", 0, -1 or null instead of throwing. The methods keep
 * no shared state. getOccupyRAMMemory combines getTotalRAMMemory (from /proc/meminfo) with
 * getAvailRAMMemory (from ActivityManager); both are in bytes.
 */
package com.chinamobile.ots.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfoUtil {

	public static final String DEVICE_TYPE = "MOBILE_ANDROID";

	private static String formatByte(byte b) {
		// toHexString sign-extends negative bytes, so keeping the last three characters leaves two
		// hex digits and a colon. Byte -1 gives "ffffffff:" and becomes "ff:", and byte 10 gives
		// "00a:" and becomes "0a:".
		String s = "00" + Integer.toHexString(b) + ":";
		return s.substring(s.length() - 3);
	}

	public static final String getMac() {
		byte[] mac = null;
		StringBuffer sb = new StringBuffer();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface nif = interfaces.nextElement();
				Enumeration<InetAddress> iParas = nif.getInetAddresses();
				while (iParas.hasMoreElements()) {
					InetAddress _inetAddress = iParas.nextElement();
					// Only non-wildcard, non-loopback IPv4 addresses qualify. A site-local address
					// records its interface's MAC and keeps searching, while a global address
					// records it and leaves the address loop. The break does not leave the
					// interface loop, so a later qualifying interface can still replace mac.
					if (!_inetAddress.isAnyLocalAddress() && _inetAddress instanceof Inet4Address
							&& !_inetAddress.isLoopbackAddress()) {
						if (_inetAddress.isSiteLocalAddress()) {
							mac = nif.getHardwareAddress();
						} else if (_inetAddress.isLinkLocalAddress()) {
							// link-local addresses are skipped
						} else {
							mac = nif.getHardwareAddress();
							break;
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		if (mac != null) {
			for (int i = 0; i < mac.length; i++) {
				sb.append(formatByte(mac[i]));
			}
			// Drops the trailing colon left by formatByte.
			return sb.substring(0, sb.length() - 1);
		}
		return "";
	}

	public static boolean checkRoot() {
		boolean flag = false;
		Process process = null;
		try {
			// If su cannot be started, exec throws IOException and the result stays false.
			process = Runtime.getRuntime().exec("su");
			DataOutputStream out = new DataOutputStream(process.getOutputStream());
			out.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			out.writeBytes("exit\n");
			out.flush();
			try {
				process.waitFor();
				// Any exit code other than 255 counts as root access.
				if (process.exitValue() != 255) {
					flag = true;
				}

			} catch (InterruptedException e) {

			}
		} catch (IOException e) {

		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return flag;
	}

	public static String getAndroidID(Context context) {
		String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidID;
	}

	public static long getAvailMemory(Context context, String path) {
		// Bytes available on the filesystem holding path; context is not used.
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		return availCount * blockSize;
	}

	public static long getAvailRAMMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	public static String getBaseVersion() {
		String m_strBaseVersion = "";
		try {
			Class cl = Class.forName("android.os.SystemProperties");
			Object invoker = null; // get is static
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			// Reads the system property "gsm.version.baseband", with "no message" as the default
			// when the property is unset.
			Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
			m_strBaseVersion = (String) result;
		} catch (Exception e) {
		}

		// When the reflective call throws, the initial value is kept and is reported as "N/A".
		if (m_strBaseVersion == "") {
			m_strBaseVersion = "N/A";
		}

		return m_strBaseVersion;
	}

	public static String getBatteryPower() {
		// The new Intent carries no extras, so level and scale are both -1 and this returns "-1%".
		return getBatteryPower(new Intent(Intent.ACTION_BATTERY_CHANGED));
	}

	public static String getBatteryPower(Intent batteryChangedIntent) {
		String strPower = "N/A";
		if (Intent.ACTION_BATTERY_CHANGED.equals(batteryChangedIntent.getAction())) {
			int level = batteryChangedIntent.getIntExtra("level", -1);
			int scale = batteryChangedIntent.getIntExtra("scale", -1);

			int percent = -1;
			if (level >= 0 && scale > 0) {
				// Integer percentage of level over scale, for example level 45 and scale 50 give
				// 90. Missing or invalid extras leave -1.
				percent = (level * 100) / scale;
			}
			strPower = percent + "%";
		}
		return strPower;
	}

	public static String getCpuName() {
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			// Splits the first line of /proc/cpuinfo at the first colon and the whitespace after
			// it, and returns the text after them. Returns null on I/O errors.
			String[] array = text.split(":\\s+", 2);
			for (int i = 0; i < array.length; i++) {
			}
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getCurCpuFreq() {
		String result = "N/A";
		try {
			// Current frequency of cpu0 as cpufreq reports it, in kHz; "N/A" if the file can't be
			// read.
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			result = text.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static long getFreeMemory(Context context, String path) {
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		// getFreeBlocks also counts blocks reserved from ordinary applications, so this can exceed
		// getAvailMemory for the same path.
		long freeBlocks = sf.getFreeBlocks();
		return freeBlocks * blockSize;

	}

	public static String getIMEI(Context context) {
		// Returns "" for a null context; otherwise it returns whatever getDeviceId reports.
		if (context == null) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();

	}

	public static String getInternalVersion() {
		String m_strDisplayVersion = "";
		try {
			Class cl = Class.forName("android.os.SystemProperties");
			Object invoker = null; // get is static
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			Object result = m.invoke(invoker, new Object[] { "ro.build.display.id", "no message" });
			m_strDisplayVersion = (String) result;
		} catch (Exception e) {
		}

		if (m_strDisplayVersion == "") {
			m_strDisplayVersion = "N/A";
		}

		return m_strDisplayVersion;
	}

	public static String getKernelVersion() {
		Process process = null;
		String kernelVersion = "";
		try {
			process = Runtime.getRuntime().exec("cat /proc/version");

			// stderr is drained on its own reader so the command cannot block on a full error
			// pipe.
			CommandStreamReader error = new CommandStreamReader(process.getErrorStream(), "ERROR");
			error.start();

			CommandStreamReader cmdStreamReader = new CommandStreamReader(process.getInputStream(), "NORMAL");
			cmdStreamReader.start();
			try {
				// Gives the reader threads 200 ms to collect output before the result is taken.
				Thread.sleep(200);
			} catch (InterruptedException e) {

			}

			cmdStreamReader.finish();

			kernelVersion = cmdStreamReader.getResult();

			process.waitFor();

		} catch (Exception e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		if (kernelVersion != "") {
			String strKey = "version ";
			// Keeps the text that follows "version " in the /proc/version line.
			int beginIndex = kernelVersion.indexOf(strKey);
			kernelVersion = kernelVersion.substring(beginIndex + strKey.length());
			kernelVersion.indexOf(" ");
		} else {
			kernelVersion = "N/A";
		}

		return kernelVersion;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				// Wi-Fi MAC from the current connection info; "" when the WifiManager or WifiInfo
				// is missing.
				String macAddress = info.getMacAddress();
				return macAddress;
			}
		}
		return "";
	}


	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getOSSystemVersion() {
		String strOSVersion = "";
		String strKernelVersion = "";
		String strKernelVersionReduction = "";
		Process process = null;

		try {
			process = Runtime.getRuntime().exec("cat /proc/version");
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr, 8 * 1024);

			// Lines are concatenated without separators.
			while ((strKernelVersionReduction = br.readLine()) != null) {
				strKernelVersion += strKernelVersionReduction;
			}
			br.close();
		} catch (Exception e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		if (strKernelVersion != "") {
			String strKey = "version ";
			int beginIndex = strKernelVersion.indexOf(strKey);
			strKernelVersionReduction = strKernelVersion.substring(beginIndex + strKey.length());
			strKernelVersionReduction.indexOf(" ");
		}

		// Result is the text after "version " followed by two empty comma-separated fields.
		strOSVersion = strKernelVersionReduction + "," + "" + "," + "";
		return strOSVersion;
	}

	public static String getOSVersionName() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static long getOccupyRAMMemory(Context context) {
		return getTotalRAMMemory() - getAvailRAMMemory(context);
	}


	public static String getResolution(Context context) {
		DisplayMetrics dm = null;
		try {
			dm = context.getApplicationContext().getResources().getDisplayMetrics();
		} catch (Exception e) {
		}
		// Formatted as width*height in pixels, for example "1080*1920"; "" if the metrics cannot
		// be read.
		String strResolution = dm != null
				? String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels) : "";
		return strResolution;
	}

	public static String getRoamingInfo(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isRoaming = telephonyManager.isNetworkRoaming();
		// One of two fixed labels, chosen by isNetworkRoaming.
		String strRoaming = isRoaming ? "正在漫游" : "无漫游";
		return strRoaming;
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Parses the legacy string SDK field; 0 if it is not numeric.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	public static long getTotalMemory(Context context, String path) {
		StatFs sf = new StatFs(path);
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		// Total size in bytes of the filesystem holding path.
		return blockCount * blockSize;

	}

	public static long getTotalRAMMemory() {
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			// The first line of /proc/meminfo has the form "MemTotal:  2000000 kB". Splitting on
			// whitespace puts the number at index 1, so this example yields 2048000000 bytes after
			// multiplying by 1024. Returns 0 on IOException.
			arrayOfString = str2.split("\\s+");
			for (String num : arrayOfString) {
			}

			// MemTotal is given in kB
			initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;
			localBufferedReader.close();
		} catch (IOException e) {

		}

		return initial_memory;
	}

}
