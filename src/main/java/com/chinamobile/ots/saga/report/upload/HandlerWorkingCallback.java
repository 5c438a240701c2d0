/*
 * Creates the manager's UploadResultHandler when HandlerWorkingManager runs this callback, stores
 * it in manager.resultHandler, and returns true.
 */
package com.chinamobile.ots.saga.report.upload;

import com.chinamobile.ots.util.handler.OnHandlerWorking;

class HandlerWorkingCallback implements OnHandlerWorking {

	final UploadReportManager manager;

	HandlerWorkingCallback(UploadReportManager upRepMan) {
		manager = upRepMan;
	}

	@Override
	public Object handlerWorking(Object[] resObjs) {

		manager.resultHandler = new UploadResultHandler(manager);

		return true;
	}
}
