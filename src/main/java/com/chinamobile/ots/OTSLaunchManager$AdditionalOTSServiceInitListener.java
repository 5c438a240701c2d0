package com.chinamobile.ots;

/**
 * Given to AdditionalServiceInitWorker when initSystem starts its worker.
 */
public interface OTSLaunchManager$AdditionalOTSServiceInitListener {
	
	public void onLaunch();
	
}
