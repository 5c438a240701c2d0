/*
 * Shuts the library down in order: it polls every 80 ms until monitorStopped is set, then stops
 * connections, closes the report database when recording is on, and closes the upload manager.
 */
package com.chinamobile.ots;

import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.saga.report.upload.UploadReportManager;

class ShutdownThread extends Thread{
	
	final OTSLibraryInit library;

	ShutdownThread(OTSLibraryInit library) {
		this.library = library;
	}

	@Override
	public void run() {
		while(!library.monitorStopped){
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {

			}
		}
		if(library.connectionUtil!=null)
			library.connectionUtil.stopAll();
		if(OTSLibraryConf.isRecordDB)
			ReportDBCRUDUtil.getInstance().close();
		UploadReportManager.getInstance().close();
	}
}
