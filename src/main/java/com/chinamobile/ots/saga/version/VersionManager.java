/*
 * Checks a remote version file on a daemon timer, once at start and then every 24 hours. It stores
 * the latest version, its download URL and a newer-than-installed flag in the "versionInfo" shared
 * preferences. startCheck cancels any earlier timer before it schedules, so only one timer runs at
 * a time. Call init first: without a Context the check still downloads the file, but it compares
 * against an empty version and writes nothing. Versions are compared numerically, segment by
 * segment.
 */
package com.chinamobile.ots.saga.version;

import android.content.Context;

import com.chinamobile.ots.saga.url.SagaUrl;
import com.chinamobile.ots.util.common.ComponentUtil;
import com.chinamobile.ots.util.log.OTSLog;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 版本检测: 定时读取版本文件 (VersionManagerUrl.VERSION, {"version":..,"url":..}),
 * 有新版本时记入 SharedPreferences "versionInfo"。
 */
public class VersionManager {

	public static final String PREF_NAME = "versionInfo";
	public static final String KEY_LATEST_VERSION = "latest_version";
	public static final String KEY_LATEST_URL = "latest_url";
	public static final String KEY_HAS_NEW_VERSION = "has_new_version";

	/**
	 * 24 hours in milliseconds: 86,400,000.
	 */
	private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

	private static VersionManager instance = null;

	private Context context = null;
	private Timer timer = null;

	private VersionManager() {
	}

	public static synchronized VersionManager getInstance() {
		if (instance == null) {
			instance = new VersionManager();
		}
		return instance;
	}

	public VersionManager init(Context context) {
		this.context = context;
		return this;
	}

	public synchronized void startCheck() {
		stopCheck();
		// A daemon timer, so its thread does not keep the process alive.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				check();
			}
		}, 0, CHECK_INTERVAL);
	}

	public synchronized void stopCheck() {
		if (timer != null) {
			// A cancelled Timer cannot be reused, which is why startCheck always creates a new
			// one.
			timer.cancel();
			timer = null;
		}
	}

	/** 读取版本文件并与本机版本比较 */
	boolean check() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SagaUrl.VersionManagerUrl.VERSION).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// getString throws when "version" is missing, and the catch then returns false with
			// nothing stored.
			String latest = json.getString("version");
			String current = context == null ? "" : ComponentUtil.getSelfVersionName(context);
			// An empty current version compares as zero in every segment, so any latest version
			// with a non-zero segment counts as newer.
			boolean newer = compare(latest, current) > 0;
			if (context != null) {
				OTSSharedPreferencesUtil prefs = new OTSSharedPreferencesUtil(context, PREF_NAME);
				prefs.setString(KEY_LATEST_VERSION, latest);
				prefs.setString(KEY_LATEST_URL, json.optString("url", ""));
				// Written on every successful check, so the flag returns to false once the
				// installed version catches up.
				prefs.setBoolean(KEY_HAS_NEW_VERSION, newer);
			}
			OTSLog.d("VersionManager", "111---latest version-->" + latest + "--current-->" + current);
			return newer;
		} catch (Exception e) {
			OTSLog.e("VersionManager", "111---version check fail-->" + e.getMessage());
			return false;
		}
	}

	/** 按 "." 分段比较数字版本号 */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.trim().split("\\.");
		String[] y = b == null ? new String[0] : b.trim().split("\\.");
		// The shorter version is padded with zeros. "1.2" against "1.2.0" gives 0, and "1.10"
		// against "1.9" compares 10 with 9 and gives 1.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? toInt(x[i]) : 0;
			int n = i < y.length ? toInt(y[i]) : 0;
			if (m != n) {
				return m > n ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			// Removes non-digits before parsing: "3-beta" becomes 3. An empty result, or a number
			// too large for int, becomes 0.
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
