/*
 * Logcat-backed logger. Each level method forwards its priority to one println, and setup and
 * teardown do nothing.
 */
package com.chinamobile.ots.util.log;

import android.util.Log;

/**
 * The default logger: forwards to logcat.
 */
public class OTSLogcatLogger implements IOTSLogger {

	@Override
	public void setup() {
	}

	@Override
	public void teardown() {
	}

	@Override
	public void v(String tag, String msg) {
		logPringln(Log.VERBOSE, tag, msg);
	}

	@Override
	public void d(String tag, String msg) {
		logPringln(Log.DEBUG, tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		logPringln(Log.INFO, tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		logPringln(Log.WARN, tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		logPringln(Log.ERROR, tag, msg);
	}

	@Override
	public void a(String tag, String msg) {
		logPringln(Log.ASSERT, tag, msg);
	}

	@Override
	public void logPringln(int priority, String tag, String msg) {
		// A null tag falls back to "OTS", and String.valueOf turns a null message into the text
		// "null".
		Log.println(priority, tag == null ? "OTS" : tag, String.valueOf(msg));
	}
}
