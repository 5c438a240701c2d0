/*
 * Thin entry point that hands the start and stop of a partner-service test to one
 * ServiceTestConnection created with the given Context.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;

public class ServiceTestManager {

	private ServiceTestConnection connection = null;

	public ServiceTestManager(Context ctx) {
		connection = new ServiceTestConnection(ctx);
	}

	public void startServiceTest(String mFileName, int mExecuteType,
			String[] version) {
		connection.register(mFileName, mExecuteType, version);
	}

	public void stopServiceTest() {
		connection.unregister();
	}
}
