/*
 * Writes log lines to a text file in an ots_test folder on external storage. setup opens the file
 * without append, so content from the previous run is replaced. Each level method funnels into
 * logPringln, which formats a timestamped line and then writes and flushes it, and teardown
 * flushes and closes the file. Before setup succeeds, or after teardown, writes are dropped
 * silently because the writer is null.
 */
package com.chinamobile.ots.util.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class OTSFileLogger implements IOTSLogger {
	private BufferedWriter writer = null;
	private String logDirPath = Environment.getExternalStorageDirectory()
			+ File.separator + "ots_test";
	private String logFilePath = "";
	private String logFileName = "ots.log" + ".txt";

	@Override
	public void setup() {
		String sdStatus = Environment.getExternalStorageState();
		// With storage unmounted no file is opened, and the writer stays null.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File dir = new File(logDirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		logFilePath = logDirPath + File.separator + logFileName;

		try {
			// The 3 KB buffer matters little, because writeToFile flushes after every line.
			writer = new BufferedWriter(new FileWriter(logFilePath),
					3 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void teardown() {
		try {
			if (writer != null) {
				writer.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Clearing the field turns later writes into no-ops and lets setup open the file
				// again.
				this.writer = null;
			}
		}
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
	public void logPringln(int level, String tag, String msg) {
		String curLogText = "";
		// A level outside the six priorities leaves the text empty, so an empty string is written.
		switch (level) {
		case Log.VERBOSE:
			curLogText = new Date() + " [V] + : " + tag + ": " + msg + "\n";
			break;
		case Log.DEBUG:
			curLogText = new Date() + " [D] + : " + tag + ": " + msg + "\n";
			break;
		case Log.INFO:
			curLogText = new Date() + " [I] + : " + tag + ": " + msg + "\n";
			break;
		case Log.WARN:
			curLogText = new Date() + " [W] + : " + tag + ": " + msg + "\n";
			break;
		case Log.ERROR:
			curLogText = new Date() + " [E] + : " + tag + ": " + msg + "\n";
			break;
		case Log.ASSERT:
			curLogText = new Date() + " [A] + : " + tag + ": " + msg + "\n";
			break;
		}
		writeToFile(curLogText);

	}

	private void writeToFile(String curLogText) {
		try {
			if (writer != null) {
				writer.write(curLogText);
				writer.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
