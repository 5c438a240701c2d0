package com.chinamobile.ots;

/**
 * TODO: Exit callback
 * 
 * */
public interface OTSExitManager$ExitListener {

	/**
	 * Called first in onExit, while the library's managers are still running.
	 */
	public void onExit();
	
}
