package com.chinamobile.ots.util.http.manager;

class SyncHttpClientHolder {
	/**
	 * Built on the first getSyncHttpClient call and shared by every caller after that.
	 */
	static OTSSyncHttpClient syncClient = new OTSSyncHttpClient();

}
