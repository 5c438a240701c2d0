/*
 * Extends the device-info report with one column per feedback entry, added after the device
 * columns. The feedback listener is wrapped as a device-info listener, so it fires under the same
 * condition, only after the file is written.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import com.chinamobile.ots.util.common.CSVFormatUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * The feedback report: the device-info rows followed by one column per feedback entry.
 */
public class IssueReportWriterCsv extends DevicewriteCsv {

	public interface IssueReportListener {
		void onIssueReport(String path);
	}

	private Map feedbackMap;

	public IssueReportWriterCsv(Context context, String reportPath, String language) {
		super(context, reportPath, language);
	}

	public void setListener(final IssueReportListener listener) {
		// A null listener clears the one set before.
		super.setListener(listener == null ? null : new DeviceInfoWriterListener() {
			@Override
			public void onDeviceInfoWrite(String path) {
				listener.onIssueReport(path);
			}
		});
	}

	public void setFeedbackMap(Map feedbackMap) {
		this.feedbackMap = feedbackMap;
	}

	@Override
	String[][] extraRows() {
		if (feedbackMap == null) {
			return super.extraRows();
		}
		// Columns follow the map's iteration order. The key serves as both labels and is written
		// as it is, while the value passes through CSVFormatUtil before it is written.
		String[][] rows = new String[feedbackMap.size()][];
		int i = 0;
		for (Iterator it = feedbackMap.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry) it.next();
			String key = String.valueOf(e.getKey());
			rows[i] = new String[] { key, key, CSVFormatUtil.formatCommaAndQuoToken(String.valueOf(e.getValue())) };
		}
		return rows;
	}
}
