/*
 * When an issue report has been written, uploads the monitor execution directory under external
 * storage as a feedback report, with the same flags as the device-info upload except the last.
 */
package com.chinamobile.ots;

import android.os.Environment;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.IssueReportWriterCsv.IssueReportListener;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;

import java.io.File;

class IssueReportUploadListener implements IssueReportListener{
	
	final OTSLibraryInit library;

	IssueReportUploadListener(OTSLibraryInit library) {
		this.library = library;
	}

	@Override
	public void onIssueReport(String path) {
		// The callback's path is ignored, as in the device-info listener.
		String content_path = Environment.getExternalStorageDirectory() + OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
		UploadReportManager.getInstance().uploadResult(
				library.appID,
				"feedback",
				library.connectionUtil.getIssueReportPath(),
				content_path,
				true,
				true,
				false);
	}
	
}
