/*
 * Contract for a log sink: call setup before use and teardown after, with one method per Android
 * log priority plus an entry point keyed by priority.
 */
package com.chinamobile.ots.util.log;

/**
 * 日志
 */
public interface IOTSLogger {
	void setup();

	void teardown();

	void v(String tag, String msg);

	void d(String tag, String msg);

	void i(String tag, String msg);

	void w(String tag, String msg);

	void e(String tag, String msg);

	void a(String tag, String msg);

	void logPringln(int priority, String tag, String msg);
}
