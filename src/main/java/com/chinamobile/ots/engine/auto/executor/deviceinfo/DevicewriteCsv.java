/*
 * Writes the device-info report as a two-line CSV. writeCsvFile starts a worker thread that calls
 * the inherited fillHeader, then flush, and tells the listener only if the file was written. flush
 * takes each row of mheader.rows() plus extraRows(), picks the Chinese or English label by
 * language, and writes a labels line and a values line. reset replaces mheader with a fresh
 * MonitorInfo.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the device-info report (one row of labels, one row of values, GB2312) on a worker thread,
 * then tells the listener the file's path.
 */
public class DevicewriteCsv extends DeviceDetailReport {

	public interface DeviceInfoWriterListener {
		void onDeviceInfoWrite(String path);
	}

	private final String reportPath;
	private final String language;
	private DeviceInfoWriterListener listener;
	private Thread writerThread;
	/**
	 * Set by flush; the worker thread reads it right after flush to decide whether to call the
	 * listener.
	 */
	private volatile boolean written;

	public DevicewriteCsv(Context context, String reportPath, String language) {
		super(context);
		this.reportPath = reportPath;
		this.language = language;
	}

	public void setListener(DeviceInfoWriterListener listener) {
		this.listener = listener;
	}

	public String getReportOutputPath() {
		return reportPath;
	}

	public void writeCsvFile() {
		writerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fillHeader(System.currentTimeMillis());
				} catch (Exception e) {
					// A fillHeader failure is only printed; flush still runs and writes whatever
					// values were set.
					e.printStackTrace();
				}
				flush();
				if (listener != null && written) {
					listener.onDeviceInfoWrite(reportPath);
				}
			}
		}, "DevicewriteCsv");
		writerThread.start();
	}

	public void waitForWriterThreadEnd(long millis) {
		if (writerThread != null) {
			try {
				// Waits at most millis, or without limit when millis is 0; an interrupt ends the
				// wait silently.
				writerThread.join(millis);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Rows after the device rows; the feedback report adds its own. */
	String[][] extraRows() {
		return new String[0][];
	}

	@Override
	public void flush() {
		String[][] rows = mheader.rows();
		String[][] extra = extraRows();
		// "zh" in any case picks the first label of each row; any other language, null included,
		// picks the second.
		int col = "zh".equalsIgnoreCase(language) ? 0 : 1;
		StringBuilder labels = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (String[][] part : new String[][][] { rows, extra }) {
			for (String[] row : part) {
				labels.append(row[col]).append(',');
				// A null value is written as "N/A".
				values.append(row[2] == null ? "N/A" : row[2]).append(',');
			}
		}
		// This removes the trailing comma; the device rows are never empty, so there is always one
		// to remove.
		labels.setLength(labels.length() - 1);
		values.setLength(values.length() - 1);
		File file = new File(reportPath);
		file.getParentFile().mkdirs();
		written = false;
		FileOutputStream fos = null;
		try {
			// Opened with append false, so any earlier report at this path is replaced.
			fos = new FileOutputStream(file, false);
			gb2312Write(labels + "\r\n" + values + "\r\n", fos);
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void reset() {
		mheader = new MonitorInfo();
	}
}
