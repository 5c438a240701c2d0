/*
 * Once device information has been written, uploads the monitor execution directory under external
 * storage as a deviceInfo report, using the library's app ID and device-info report path.
 */
package com.chinamobile.ots;

import android.os.Environment;

import com.chinamobile.ots.engine.auto.executor.deviceinfo.DevicewriteCsv.DeviceInfoWriterListener;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;

import java.io.File;

class DeviceInfoUploadListener implements DeviceInfoWriterListener{
	
	final OTSLibraryInit library;

	DeviceInfoUploadListener(OTSLibraryInit library) {
		this.library = library;
	}

	@Override
	public void onDeviceInfoWrite(String path) {
		// The callback's path is ignored; this fixed directory is uploaded instead.
		String content_path = Environment.getExternalStorageDirectory()
				+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL
				+ File.separator;

		UploadReportManager.getInstance().uploadResult(
				library.appID,
				"deviceInfo",
				library.connectionUtil.getDeviceInfoReportPath(),
				content_path,
				true,
				true,
				true);
	}
}
