/*
 * Stops the library's monitor off the calling thread, then notifies the optional listener once
 * stopMonitor returns.
 */
package com.chinamobile.ots;

class MonitorStopThread extends Thread{
	
	final OTSLibraryInit library;
	private final OTSLibraryInit.MonitorStopListener listener;

	MonitorStopThread(OTSLibraryInit library, OTSLibraryInit.MonitorStopListener listener) {
		this.library = library;
		this.listener = listener;
	}

	@Override
	public void run() {
		library.stopMonitor();
		if(listener!=null)
		listener.onStop();
	}
}
